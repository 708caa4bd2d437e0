/*
 * Link movement method that highlights a touched ClickableSpan while the finger is down and fires
 * its click on release. Touch points become text offsets through the layout; one shared background
 * span marks the pressed link and is removed on release, cancel, outside or hover-exit events, or
 * touches off any span, while other events go to LinkMovementMethod.
 */
package com.dorderix.cody.view.lib;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyLinkMovementMethod extends LinkMovementMethod {
    /**
     * One span object, so setting it again moves the highlight instead of adding a second one.
     */
    private BackgroundColorSpan back;
    private static MyLinkMovementMethod mLongLinkMovementMethod;

    public MyLinkMovementMethod() {
        super();
        back = new BackgroundColorSpan(0xff76c6fc);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Removes padding and adds scroll to get layout coordinates, so offsets stay right in
            // padded or scrolled text.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    buffer.removeSpan(back);
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    buffer.setSpan(back, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

                return true;
            } else {
                buffer.removeSpan(back);
            }
        }
        else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_HOVER_EXIT) {
            buffer.removeSpan(back);
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Created on first call; every getInstance caller shares it and its highlight span.
     */
    public static MyLinkMovementMethod getInstance() {
        if (mLongLinkMovementMethod == null)
            mLongLinkMovementMethod = new MyLinkMovementMethod();

        return mLongLinkMovementMethod;
    }

}
