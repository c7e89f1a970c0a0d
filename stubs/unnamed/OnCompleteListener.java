// Stand-in for the Tasks API's OnCompleteListener.
package unnamed;

public interface OnCompleteListener {
    void onComplete(Task task);
}
