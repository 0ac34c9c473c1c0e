package mx.jalriro.travelguidebase.provider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Collects ContentProviderOperations and applies them together with a single applyBatch call to
 * one authority.
 */
public class BatchOperation {

	ArrayList<ContentProviderOperation> mOperations;

	private final ContentResolver mResolver;
	private final String mAuthority;

	public BatchOperation(String authority, ContentResolver resolver) {
		mResolver = resolver;
		mOperations = new ArrayList<ContentProviderOperation>();
		mAuthority = authority;
	}

	public int size() {
		return mOperations.size();
	}

	public void add(ContentProviderOperation cpo) {
		mOperations.add(cpo);
	}

	/**
	 * An empty batch is never sent. The list is cleared after the call, so the same object can be
	 * reused for the next batch. Returns false when the provider rejected the batch.
	 */
	public boolean execute() {
		if (mOperations.size() == 0) {
			return true;
		}
		boolean applied = true;
		try {
			mResolver.applyBatch(mAuthority, mOperations);
		} catch (OperationApplicationException e) {
			applied = false;
		} catch (RemoteException e) {
			applied = false;
		}
		mOperations.clear();
		return applied;
	}

}
