// Stand-in for the Play Core library's request runnable on a service connection (none here).
package unnamed;

public final class ServiceRequestRunnable implements Runnable {
    public final ReviewRequestOperation operation;

    public ServiceRequestRunnable(ServiceConnectionManager connection, TaskSource source, TaskSource errorSource,
                                  ReviewRequestOperation operation) {
        this.operation = operation;
    }

    @Override
    public void run() {
    }
}
