package calrarel;

/**
 * What a bundled MIDlet extends instead of MIDlet: the host calls its life cycle, and
 * notifyDestroyed hands control back to the host's list.
 */
public abstract class FakeMIDlet {

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	public final void notifyDestroyed() {
		CalraRel.midletDestroyed(this);
	}
}
