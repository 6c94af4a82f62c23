package cn.edu.pelravio.ibtbu.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host setting: TabHost runs its real code and starts each tab's activity. */
@Implements(TabHost.class)
public class PassThroughTabHost extends ShadowViewGroup {
}
