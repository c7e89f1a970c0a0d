/*
 * Base listener stub created with the IHsdpServicePrewarmListener interface name, keeping the
 * service object passed in for subclasses.
 */
package unnamed;

public abstract class PrewarmListenerBase extends ListenerStub {
    public final com.google.android.play.core.hsdp.service.c service;

    public PrewarmListenerBase(com.google.android.play.core.hsdp.service.c service) {
        super("com.google.android.play.core.hsdp.protocol.IHsdpServicePrewarmListener");
        this.service = service;
    }
}
