/*
 * Posted on RippleBackground's handler; each run starts one round of ripple animations, and that
 * round posts the next.
 */
package com.mirelor.data.views;

class RippleRunnable implements Runnable {
    final RippleBackground background;

    RippleRunnable(RippleBackground rippleBackground){
        super();
        background=rippleBackground;
    }

    public void run() {
        background.startRipples();
    }
}
