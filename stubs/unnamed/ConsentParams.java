// Stand-in for the consent SDK's (UMP) ConsentRequestParameters: a request with default settings.
package unnamed;

public final class ConsentParams {
}
