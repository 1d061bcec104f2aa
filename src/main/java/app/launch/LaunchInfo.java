package app.launch;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class LaunchInfo implements Parcelable {

	public String scheme = Base64DecryptUtils.decrypt(new byte[]{}, 41);
	public String host = Base64DecryptUtils.decrypt(new byte[]{}, 80);
	public int openType = 0;
	public int level = 1;
	public int count = 0;
	public int priority = 1;
	public int status = 1;
	public String extra = "";
	public String source = "";
	public String url = null;
	public String agent = null;
	public String title;
	public int display = 1;
	public Bitmap icon = null;

	public LaunchInfo(Parcel parcel) {
		scheme = parcel.readString();
		host = parcel.readString();
		openType = parcel.readInt();
		level = parcel.readInt();
		count = parcel.readInt();
		status = parcel.readInt();
		priority = parcel.readInt();
		extra =  parcel.readString();
		source = parcel.readString();
		url = parcel.readString();
		title = parcel.readString();
		agent = parcel.readString();
		icon = parcel.readParcelable(Bitmap.class.getClassLoader());
		display = parcel.readInt();
	}

	public LaunchInfo() {
	}

	@Override
	public int describeContents() {		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(scheme);
		dest.writeString(host);
		dest.writeInt(openType);
		dest.writeInt(level);
		dest.writeInt(count);
		dest.writeInt(status);
		dest.writeInt(priority);
		dest.writeString(extra);
		dest.writeString(source);
		dest.writeString(url);
		dest.writeString(title);
		dest.writeString(agent);
		dest.writeParcelable(icon, 0);
		dest.writeInt(display);
	}
	
	public static final Creator<LaunchInfo> CREATOR = new Creator<LaunchInfo>() {

		@Override
		public LaunchInfo createFromParcel(Parcel source) {
			return new LaunchInfo(source);
		}

		@Override
		public LaunchInfo[] newArray(int size) {
			return new LaunchInfo[size];
		}

	};
}
