package cn.edu.pelravio.ibtbu.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host setting: TabSpec runs its real code. */
@Implements(TabHost.TabSpec.class)
public class PassThroughTabSpec {
}
