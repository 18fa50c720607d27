package calrarel.misc;

/**
 * A canvas whose keys go through CalraRel.globalKey*: the host hands each key back here.
 */
public interface PublicKeys {

	void __keyPressed(int keyCode);

	void __keyRepeated(int keyCode);

	void __keyReleased(int keyCode);
}
