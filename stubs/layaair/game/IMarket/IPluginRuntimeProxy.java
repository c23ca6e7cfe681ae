// Stand-in for the game engine's runtime proxy interface (layaair): the engine calls none of it here.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
