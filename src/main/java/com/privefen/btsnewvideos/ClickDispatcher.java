/*
 * Sends a view click to one of three static handlers, chosen by the constructor that built the
 * listener. The constructor fixes the kind code and keeps the target, and onClick passes that
 * target with the clicked view to the matching handler.
 */
package com.privefen.btsnewvideos;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only the three constructors set kind, so it is always 0, 1 or 2 and every click reaches
        // exactly one handler.
        switch (this.kind) {
            case 0:
                Flexible.completeUpdate((Flexible) this.target, view);
                return;
            case 1:
                Page1.onNextPostClick((Page1) this.target, view);
                return;
            case 2:
                Page1copy.forwardNextClick((Page1copy) this.target, view);
                return;
        }
    }

    public ClickDispatcher(Flexible target) {
        this.kind = 0;
        this.target = target;
    }

    public ClickDispatcher(Page1 target) {
        this.kind = 1;
        this.target = target;
    }

    public ClickDispatcher(Page1copy target) {
        this.kind = 2;
        this.target = target;
    }
}
