package cn.edu.pelravio.ibtbu.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host setting: TabActivity runs its real code, so the tabs start their activities as on a phone. */
@SuppressWarnings("deprecation")
@Implements(TabActivity.class)
public class PassThroughTabActivity extends ShadowActivity {
}
