package cn.edu.pelravio.ibtbu.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host setting: ActivityGroup runs its real code. */
@SuppressWarnings("deprecation")
@Implements(ActivityGroup.class)
public class PassThroughActivityGroup extends ShadowActivity {
}
