/*
 * Checks two native ad containers. The image container holds an ImageView with an
 * ExternalLinkButton on top of it. It passes the button to the render callback only once laid out,
 * and forwards image clicks to its click callback. The video container holds a ComposeView and
 * drives the given lifecycle owner from window focus. On release it calls its destroy callback,
 * removes its children and drops the view.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.Lifecycle;

import com.moloco.sdk.R;
import com.moloco.sdk.internal.VideoViewLifecycleOwner;
import com.moloco.sdk.service_locator.ServiceLocator;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Watermark;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ExternalLinkButton;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdContainersTest {
    @Test
    public void imageContainerShowsItsImageWithTheLinkButtonOnTop() {
        Context context = RuntimeEnvironment.getApplication();
        // An android.resource Uri to a drawable packaged in the SDK, so the image loads with no
        // network.
        Uri image = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.drawable.playing_icon);
        // A one-element array lets the lambda count clicks; a Kotlin function type called from
        // Java must return Unit.INSTANCE.
        int[] clicks = {0};
        List<View> rendered = new ArrayList<>();
        NativeAdImageContainer container = new NativeAdImageContainer(context, image, new Watermark(0x22000000),
                () -> {
                    clicks[0]++;
                    return Unit.INSTANCE;
                }, ServiceLocator.LinkHandlerModule.INSTANCE.externalLinkHandler(), rendered::add);

        assertEquals(2, container.getChildCount());
        ImageView imageView = (ImageView) container.getChildAt(0);
        assertNotNull(imageView.getDrawable());
        ExternalLinkButton button = (ExternalLinkButton) container.getChildAt(1);
        // Nothing is rendered before the first layout.
        assertTrue(rendered.isEmpty());

        // After an exact 400x300 layout the image fills the width, and the button sits at the
        // bottom-left corner (left 0, bottom 300); only now is the button passed to the render
        // callback.
        container.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 400, 300);
        assertEquals(400, imageView.getWidth());
        assertEquals(0, button.getLeft());
        assertEquals(300, button.getBottom());
        assertEquals(List.of(button), rendered);

        // A click on the image reaches the click callback exactly once.
        imageView.performClick();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void videoContainerReleasesItsControllerAndView() {
        // A ComponentActivity gives the ComposeView the lifecycle owners it looks up from its
        // window once set as content view.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        int[] destroyed = {0};
        VideoViewLifecycleOwner owner = new VideoViewLifecycleOwner();
        // The first lambda counts destroy calls; the tracker is an empty implementation and the
        // last argument is null.
        NativeAdVideoContainer container = new NativeAdVideoContainer(activity, () -> destroyed[0]++,
                new ViewVisibilityTracker() { }, owner, new Watermark(Color.TRANSPARENT), null);
        activity.setContentView(container);
        // Composition runs on the main looper, so it is idled before the video view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ComposeView videoView = container.getVideoView();
        assertSame(videoView, container.getChildAt(0));
        // composed: the ComposeView holds its AndroidComposeView
        assertEquals(1, videoView.getChildCount());

        // Losing focus moves the owner back to STARTED; regaining it returns it to RESUMED.
        container.onWindowFocusChanged(false);
        assertEquals(Lifecycle.State.STARTED, owner.getLifecycle().getCurrentState());
        container.onWindowFocusChanged(true);
        assertEquals(Lifecycle.State.RESUMED, owner.getLifecycle().getCurrentState());

        // Release runs the destroy callback once, removes every child and clears the video view.
        container.release();
        assertEquals(1, destroyed[0]);
        assertEquals(0, container.getChildCount());
        assertNull(container.getVideoView());
    }
}
