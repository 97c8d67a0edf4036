// Stand-in for the Facebook SDK's LoginClient: its request code, request and result codes.
package d.b.l0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class p {

	public static int n() {
		return d.b.k0.d_2.b_2.Login.e();
	}

	public static class d_2 implements Parcelable {
		public final o b;
		public final Set<String> c;
		public final c_2 d_4;
		public final String authType;
		public final String applicationId;
		public final String f;
		public boolean g;

		public d_2(o b, Set<String> c, c_2 d_4, String authType, String applicationId, String f) {
			this.b = b;
			this.c = c;
			this.d_4 = d_4;
			this.authType = authType;
			this.applicationId = applicationId;
			this.f = f;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(b.name());
			out.writeStringList(new ArrayList<>(c));
			out.writeString(d_4.name());
			out.writeString(authType);
			out.writeString(applicationId);
			out.writeString(f);
			out.writeInt(g ? 1 : 0);
		}

		public static final Creator<d_2> CREATOR = new Creator<d_2>() {
			@Override
			public d_2 createFromParcel(Parcel in) {
				o behaviour = o.valueOf(in.readString());
				Set<String> permissions = new HashSet<>(in.createStringArrayList());
				d_2 request = new d_2(behaviour, permissions, c_2.valueOf(in.readString()), in.readString(), in.readString(), in.readString());
				request.g = in.readInt() == 1;
				return request;
			}

			@Override
			public d_2[] newArray(int size) {
				return new d_2[size];
			}
		};
	}

	public static class e_2 {

		public enum b_2 {
			/**
			 * There is no SUCCESS code, unlike the SDK's result codes.
			 */
			CANCEL, ERROR
		}
	}
}
