// Part of the device stand-in (Robolectric): Robolectric's own TabHost shadow fakes the tabs (no content, no
// selection); this empty shadow, named in robolectric.properties, lets the real TabHost run as on a device.
package standin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
