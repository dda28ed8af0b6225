/*
 * Carries one HTTP result (the status code as text, the headers as a Bundle and the body string)
 * and can be passed through a Parcel.
 */
package calnofen.jp.calnofen.network;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ApiResponse implements ResponseContract
{
	private String statusCode;
	private Bundle headers;
	private String body;

	public ApiResponse() {

	}

	/**
	 * Fields are read in the same order writeToParcel writes them: status code, headers, body.
	 * Changing one order without the other mixes up the fields.
	 */
	public ApiResponse(Parcel in) {
		statusCode = in.readString();
		headers = in.readBundle();
		body = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(statusCode);
		out.writeBundle(headers);
		out.writeString(body);
	}

	/**
	 * Android uses this to rebuild instances from a Parcel.
	 */
	public static final Creator<ApiResponse> CREATOR =
		new Creator<ApiResponse>()
	{
		@Override
		public ApiResponse createFromParcel(Parcel source) {
			return new ApiResponse(source);
		}

		@Override
		public ApiResponse[] newArray(int size) {
			return new ApiResponse[size];
		}
	};

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Bundle getHeaders() {
		return headers;
	}

	public void setHeaders(Bundle headers) {
		this.headers = headers;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
