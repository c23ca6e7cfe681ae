/*
 * Declares an empty public class in package ad, with no fields, constructors or methods.
 */
package ad;

public class VedioAd {
}
