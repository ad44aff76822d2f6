/*
 * Resets static state of the app's singleton classes by reflection, field by field, then empties
 * the origin and destination addresses through EnderecoObj. In each listed class, each static,
 * non-final, private field is set to false if boolean, 0 if another primitive, an empty ArrayList
 * if it is the List named listaUFs, and null otherwise. Classes not listed keep their statics from
 * one test to the next.
 */
package br.com.obmebex.passenger.drivermachine;

import br.com.obmebex.passenger.drivermachine.notification.NotificationController;
import br.com.obmebex.passenger.drivermachine.obj.GCM.MessageController;
import br.com.obmebex.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteCartoesObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.ConnectivityObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.FiltrosSolicitacaoSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.FormaPagamentoSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.MessageVoiceSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.TaxiSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.obmebex.passenger.drivermachine.util.CheckApp;
import br.com.obmebex.passenger.drivermachine.util.EnderecoUtil;
import br.com.obmebex.passenger.drivermachine.util.LocationGooglePlayRetriever;

import com.facebook.AccessToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Test helper: Robolectric gives each test new preferences but keeps the app's static singletons
 * (they live in the reused sandbox), so each test starts by clearing them, as a new process would.
 */
public final class Estado {

    /**
     * Only these classes are reset. A singleton left out carries state from one test to the next.
     */
    private static final Class<?>[] SINGLETONS = {
            ClienteSetupObj.class, SolicitacaoSetupObj.class, TaxiSetupObj.class, ClienteCartoesObj.class,
            FcmConfigObj.class, FormaPagamentoSetupObj.class, FiltrosSolicitacaoSetupObj.class,
            MessageVoiceSetupObj.class, ConnectivityObj.class, MessageController.class,
            NotificationController.class, LocationGooglePlayRetriever.class, EnderecoUtil.class,
            CheckApp.class, DetalhesCorridaClienteObj.class, AccessToken.class,
    };

    private Estado() { }

    public static void limpar() {
        try {
            for (Class<?> classe : SINGLETONS) {
                for (Field campo : classe.getDeclaredFields()) {
                    int m = campo.getModifiers();
                    // Setting a static final field by reflection throws IllegalAccessException
                    // even with setAccessible, so such fields are skipped. Non-private fields are
                    // skipped too.
                    if (!Modifier.isStatic(m) || Modifier.isFinal(m) || !Modifier.isPrivate(m)) continue;
                    campo.setAccessible(true);
                    Class<?> tipo = campo.getType();
                    // The Integer 0 is widened for long, float or double fields. listaUFs gets a
                    // new empty list instead of null.
                    campo.set(null, tipo == boolean.class ? Boolean.FALSE : tipo.isPrimitive() ? 0
                            : tipo == java.util.List.class && campo.getName().equals("listaUFs") ? new java.util.ArrayList<>() : null);
                }
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test at once, instead of leaving the state only
            // half cleared.
            throw new AssertionError(e);
        }
        // EnderecoObj is not in the list; its two instances are emptied through apagar.
        EnderecoObj.getInstanceOrigem().apagar();
        EnderecoObj.getInstanceDestino().apagar();
    }
}
