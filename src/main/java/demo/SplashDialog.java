package demo;

/**
 * The type of MainActivity.mSplashDialog; nothing shows it.
 */
public class SplashDialog {
}
