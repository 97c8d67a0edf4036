// Stand-in for the Facebook SDK's registered login callback: as d.b.l0.u, with the app's callback.
package d.b.l0;

import d.b.h;

public class s extends u {
	public final h b;

	public s(v a, h b) {
		super(a);
		this.b = b;
	}
}
