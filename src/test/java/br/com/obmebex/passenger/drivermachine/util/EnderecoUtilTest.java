/*
 * Tests saving and deleting the user's addresses end to end. It starts ServidorStandIn on the port
 * of the app's server URL, sends requests through the app's services, and checks EnderecoUtil's
 * list after each answer and after a fresh reload.
 */
package br.com.obmebex.passenger.drivermachine.util;

import static org.junit.Assert.*;

import android.app.Application;

import br.com.obmebex.passenger.drivermachine.*;
import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;
import br.com.obmebex.passenger.drivermachine.obj.json.*;
import br.com.obmebex.passenger.drivermachine.servico.*;
import br.com.obmebex.passenger.drivermachine.servico.core.*;
import br.com.obmebex.passenger.drivermachine.servidor.ServidorStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnderecoUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Serializable[] resposta = new Serializable[1];
    /**
     * The services hand their result to this callback, which keeps only the object in resposta[0]
     * for enviar to poll.
     */
    private final ICallback callback = (mensagem, objeto) -> resposta[0] = objeto;

    /** Sends through the service, waits for the server's success. */
    private void enviar(CoreCommJ servico, DefaultObj obj) {
        // Cleared first so the wait ends on this request's answer, not on the one left from the
        // previous call.
        resposta[0] = null;
        servico.enviar(obj);
        Esperar.ate(() -> resposta[0] != null);
        assertTrue(((DefaultObj) resposta[0]).isSuccess());
    }

    private void salvar(String id) {
        TratarEnderecoObj obj = new TratarEnderecoObj();
        obj.setEndereco(new TratarEnderecoObj.MeuEnderecoObj());
        obj.getEndereco().setId(id);
        enviar(new TratarEnderecoService(app, callback), obj);
    }

    private static List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (TratarEnderecoObj.MeuEnderecoObj e : EnderecoUtil.getMeusEnderecos()) ids.add(e.getId());
        return ids;
    }

    @Test
    public void salvosTrocadosEExcluidosSobrevivemARecarga() throws Exception {
        Estado.limpar();
        ServidorStandIn servidor = ServidorStandIn.iniciar(new URL(app.getString(R.string.url_servidor)).getPort());
        try {
            EnderecoUtil.setListaUFs(app);
            EnderecoUtil.setMeusEnderecos(app);
            assertEquals(27, EnderecoUtil.getListaUFs().size());
            assertTrue(EnderecoUtil.getListaUFs().contains("SP"));
            assertTrue(ids().isEmpty());

            // With no id the server assigns a new one, so two saves give two entries; saving again
            // under the first id replaces that entry, so the count stays 2.
            salvar(null);
            salvar(null);
            String primeiro = ids().get(0);
            salvar(primeiro);
            assertEquals(2, ids().size());

            ExcluirEnderecoObj excluir = new ExcluirEnderecoObj();
            excluir.setId(primeiro);
            enviar(new ExcluirEnderecoService(app, callback), excluir);
            List<String> restantes = ids();
            assertEquals(1, restantes.size());
            assertNotEquals(primeiro, restantes.get(0));

            // Reloading after clearing the state shows that the deletion held on the server, not
            // only in the local list.
            Estado.limpar();
            EnderecoUtil.setMeusEnderecos(app);
            assertEquals(restantes, ids());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails; a later start
            // on the same port could otherwise fail to bind.
            servidor.parar();
        }
    }
}
