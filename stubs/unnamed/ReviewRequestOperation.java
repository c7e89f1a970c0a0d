// Stand-in for the in-app review library's request-review-flow operation (needs a service connection, none here).
package unnamed;

public final class ReviewRequestOperation {
    public ReviewRequestOperation(ReviewService service, TaskSource source, TaskSource errorSource) {
    }
}
