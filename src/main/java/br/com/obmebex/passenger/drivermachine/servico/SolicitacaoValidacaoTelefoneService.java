/*
 * Drives SMS phone verification in two steps against the SMS base URL from Util.getURLSMS. The
 * constructor fixes the phone number and computes bandeira (from the stored client setup) and
 * appId (from the app's signatures) once, then creates a CoreCommRest with a 30-second default
 * timeout. Callers register an ICallback3 through setCallback3, then call requestVerification to
 * have a code sent and verify with the code the user enters. Both steps serialize a request object
 * to JSON with Gson and POST it through the shared smsService, so the callback receives both
 * replies.
 */
package br.com.obmebex.passenger.drivermachine.servico;

import android.content.Context;

import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.sms.SendRequestObj;
import br.com.obmebex.passenger.drivermachine.obj.sms.VerifyRequestObj;
import br.com.obmebex.passenger.drivermachine.servico.core.AppSigHelper;
import br.com.obmebex.passenger.drivermachine.servico.core.CoreCommRest;
import br.com.obmebex.passenger.drivermachine.servico.core.ICallback3;
import br.com.obmebex.passenger.drivermachine.util.Util;

import com.google.gson.Gson;

import java.util.List;

public class SolicitacaoValidacaoTelefoneService {
    private final Context ctx;
    public static final String URL_SEND_REQUEST = "sms/verification/send";
    public static final String URL_VERIFY_REQUEST = "sms/verification/verify";
    public static final int DEFAULT_TIMEOUT_IN_SECONDS = 30;
    private String phoneNumber;
    private String bandeira;
    private String appId;
    /**
     * Created in the constructor, but getAppId builds its own helper instead of using this one.
     */
    AppSigHelper appSigHelper;

    CoreCommRest smsService;

    public SolicitacaoValidacaoTelefoneService(Context ctx, String phoneNumber) {
        this.ctx = ctx;
        this.phoneNumber = phoneNumber;
        bandeira = getBandeira();
        appId = getAppId();
        appSigHelper = new AppSigHelper(ctx);
        // The two nulls and the timeout are passed through as given; callers attach the reply
        // handler afterwards with setCallback3.
        smsService = new CoreCommRest(this.ctx, null, null, DEFAULT_TIMEOUT_IN_SECONDS);
    }
    public ICallback3 getCallback3() {
        return smsService.getCallback3();
    }
    public void setCallback3(ICallback3 callback3) {
        this.smsService.setCallback3(callback3);
    }
    private String getBandeira() {
        ClienteSetupObj clienteSetupObj = ClienteSetupObj.carregar(ctx);
        return clienteSetupObj.getBandeiraConfiguracaoId();
    }

    /**
     * Joins every signature with two newlines after each: signatures "A" and "B" give
     * "A\n\nB\n\n"; an empty list gives "".
     */
    private String getAppId() {
        AppSigHelper appSigHelper = new AppSigHelper(ctx);
        List<String> signatures = appSigHelper.getAppSignatures();
        String aId = "";
        for (String sig : signatures) {
            aId += sig + "\n\n";
        }
        return aId;
    }

    public String getJsonString (Object dto) {
        Gson gson = new Gson();
        return gson.toJson(dto);
    }

    /**
     * timeoutInSecond applies to this call only; the constructor's default is not reused here.
     */
    public void requestVerification(int timeoutInSecond) {
        SendRequestObj sendRequestObj = new SendRequestObj(
                phoneNumber,
                appId,
                bandeira, "");
        // Argument order is phone, appId, bandeira and an empty fourth value.
        smsService.doPost(
                Util.getURLSMS(ctx) + URL_SEND_REQUEST,
                getJsonString(sendRequestObj),
                null,
                timeoutInSecond
        );
    }

    /**
     * Must follow requestVerification so the user has a code to enter.
     */
    public void verify(String securityCode, int timeoutInSecond) {
        // Arguments go in the order phone, bandeira, appId, code, which differs from the send
        // request's order.
        VerifyRequestObj verifyRequestObj = new VerifyRequestObj(
                phoneNumber,
                bandeira,
                appId,
                securityCode
        );
        smsService.doPost(
                Util.getURLSMS(ctx) + URL_VERIFY_REQUEST,
                getJsonString(verifyRequestObj),
                null,
                timeoutInSecond
        );
    }
}
