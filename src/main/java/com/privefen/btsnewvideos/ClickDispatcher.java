package com.privefen.btsnewvideos;

import android.view.View;

import h3.h_2;

import r1.c_2;

import y2.f0_2;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Flexible.completeUpdate((Flexible) this.target, view);
                return;
            case 1:
                Page1.onNextPostClick((Page1) this.target, view);
                return;
            case 2:
                Page1copy.forwardOnCreateClick((Page1copy) this.target, view);
                return;
            case 3: {
                f0_2 dialog = (f0_2) this.target;
                int staticValue = f0_2.y;
                c_2.j(dialog, "this$0");
                dialog.cancel();
                return;
            }
            default: {
                h_2 fragment = (h_2) this.target;
                h_2.a_2 companion = h_2.H0;
                c_2.j(fragment, "this$0");
                fragment.u0();
                return;
            }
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

    public ClickDispatcher(h_2 target) {
        this.kind = 4;
        this.target = target;
    }

    public ClickDispatcher(f0_2 target) {
        this.kind = 3;
        this.target = target;
    }
}
