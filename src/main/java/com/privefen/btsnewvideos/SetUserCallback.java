/*
 * Forwards a Play services task callback to one of two static handlers, picked by the constructor
 * that built it. A Listener target receives completion through FirebaseCall.onSetUserComplete, and
 * a Page1copy target receives success through Page1copy.forwardPostCommentSuccess. Each callback
 * casts target to its own type, so an instance must be registered only for the callback that
 * matches its constructor.
 */
package com.privefen.btsnewvideos;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.privefen.btsnewvideos.Helper.FirebaseCall;
import com.privefen.btsnewvideos.Helper.Listener;

public final class SetUserCallback implements OnCompleteListener<Void>, OnSuccessListener<Void> {
    /**
     * Set to 0 for a Listener target and 1 for a Page1copy target; neither callback reads it.
     */
    public final int kind;
    public final Object target;

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<Void> task) {
        // The task is handed on whether it succeeded or failed; deciding between the two is left
        // to FirebaseCall.
        FirebaseCall.onSetUserComplete((Listener) this.target, task);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Void unused) {
        // Runs only on success, so a failed task never reaches Page1copy through this path.
        Page1copy.forwardPostCommentSuccess((Page1copy) this.target, unused);
    }

    public SetUserCallback(Listener target) {
        this.kind = 0;
        this.target = target;
    }

    public SetUserCallback(Page1copy target) {
        this.kind = 1;
        this.target = target;
    }
}
