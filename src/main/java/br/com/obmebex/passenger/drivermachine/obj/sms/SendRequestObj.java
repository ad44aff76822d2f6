package br.com.obmebex.passenger.drivermachine.obj.sms;

/**
 * JSON body that asks the SMS service to send a verification code (sms/verification/send).
 */
public class SendRequestObj {

	/**
	 * The field names are the JSON keys, so renaming one changes the request body.
	 */
	private String phoneNumber;
	/**
	 * The app's SMS Retriever hashes, each followed by two newlines.
	 */
	private String appId;
	/**
	 * The brand configuration id.
	 */
	private String bandeira;
	/**
	 * Always sent empty by the app.
	 */
	private String extra;

	/**
	 * The parameter order differs from VerifyRequestObj, where bandeira comes before appId.
	 */
	public SendRequestObj(String phoneNumber, String appId, String bandeira, String extra) {
		this.phoneNumber = phoneNumber;
		this.appId = appId;
		this.bandeira = bandeira;
		this.extra = extra;
	}
}
