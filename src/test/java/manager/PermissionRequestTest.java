/*
 * Checks that a permission request made through AdManager's permission helper is sent to the
 * running activity, and that the activity's result reaches the caller as a map of permission to
 * granted. The state is also read back through BTSJniService, once as a boolean and once as the
 * string answer of a custom method.
 */
package manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.jalvodex.activity.BTSActivityBase;
import com.jalvodex.jni.BTSJniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    private static final String CHECK_PERMISSION = "57576f1ea699fe6f80df17956f038067";
    private static final String CAMERA_JSON = "{\"permission\":\"" + Manifest.permission.CAMERA + "\"}";

    @Test
    public void permissionRequestIsLaunchedAndItsResultAnswersTheCaller() {
        // setup() takes the activity through create, start and resume before any request is made.
        BTSActivityBase activity = Robolectric.buildActivity(BTSActivityBase.class).setup().get();
        assertFalse(BTSJniService.CheckPermission(Manifest.permission.CAMERA));
        // The custom method answers with the text "false" or "true", not a JSON boolean.
        assertEquals("false", BTSJniService.customMethodByString(CHECK_PERMISSION, CAMERA_JSON));

        Object[] answer = new Object[1];
        AdManager.getPermissionHelper().requestPermission(Manifest.permission.CAMERA, result -> answer[0] = result);
        // Robolectric records the activity's last requestPermissions call, giving its code and
        // permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        // The user grants it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result is delivered with the request's own code and permissions, so it is matched to
        // the pending request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonMap(Manifest.permission.CAMERA, true), answer[0]);
        assertTrue(BTSJniService.CheckPermission(Manifest.permission.CAMERA));
        assertEquals("true", BTSJniService.customMethodByString(CHECK_PERMISSION, CAMERA_JSON));
    }
}
