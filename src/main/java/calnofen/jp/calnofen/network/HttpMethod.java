package calnofen.jp.calnofen.network;

/**
 * The HTTP methods ApiClient sends. getValue() is compared with == to pick the request form.
 */
public enum HttpMethod
{
	GET(0),
	POST(1),
	PUT(2),
	DELETE(3);

	private final int value;

	HttpMethod(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}
