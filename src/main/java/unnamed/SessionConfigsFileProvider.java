/*
 * Lazily supplies the file "firebaseSessions/sessionConfigsDataStore.data", resolved through
 * DataStoreFiles from the stored Context. The file is passed to FileChecks.checkWritable before it
 * is returned.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class SessionConfigsFileProvider implements LazyFactory {
    public final Context context;

    public SessionConfigsFileProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        File resolve = DataStoreFiles.resolve(context, "firebaseSessions/sessionConfigsDataStore.data");
        FileChecks.checkWritable(resolve);
        return resolve;
    }
}
