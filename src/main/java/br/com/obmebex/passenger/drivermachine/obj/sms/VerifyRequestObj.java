package br.com.obmebex.passenger.drivermachine.obj.sms;

/**
 * JSON body that checks a received SMS code with the SMS service (sms/verification/verify).
 */
public class VerifyRequestObj {

	/**
	 * The field names are the JSON keys, so renaming one changes the body.
	 */
	private String phoneNumber;
	/**
	 * The brand configuration id; it comes before appId in the constructor.
	 */
	private String bandeira;
	private String appId;
	/**
	 * The code the user received by SMS.
	 */
	private String securityCode;

	public VerifyRequestObj(String phoneNumber, String bandeira, String appId, String securityCode) {
		this.phoneNumber = phoneNumber;
		this.bandeira = bandeira;
		this.appId = appId;
		this.securityCode = securityCode;
	}
}
