/*
 * Checks the rules the app's enums apply to stored state: the ride status checks, the driver's
 * next ride record, the main-button label resources by brand type, and the code-to-text lookups
 * for message tags, sex and taxi status. The corrida helper stores a status and record the same
 * way a push does and returns the loaded ride object. Each test first calls Estado.limpar() and
 * then reads through the same setup objects the app uses.
 */
package br.com.obmebex.passenger.drivermachine.obj.enumerator;

import static org.junit.Assert.*;

import android.app.Application;

import br.com.obmebex.passenger.drivermachine.Estado;
import br.com.obmebex.passenger.drivermachine.R;
import br.com.obmebex.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.obmebex.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.obmebex.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class EnumRegrasTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Stores the ride's status and record the way a status push does. */
    private SolicitacaoSetupObj corrida(String status, String registro) {
        PushPayloadObj push = new PushPayloadObj();
        push.setSolicitacaoId("1");
        push.setStatus(status);
        push.setRegistroCorrida(registro);
        SolicitacaoSetupObj sol = SolicitacaoSetupObj.carregar(app);
        sol.updateFromDetalhesCorrida(app, push);
        return sol;
    }

    @Test
    public void statusAtivosAceitosECadaVerificacao() {
        Estado.limpar();
        // In the order of the enum.
        List<Predicate<SolicitacaoSetupObj>> checks = List.of(StatusSolicitacaoEnum::isSolicitacaoPendente,
                StatusSolicitacaoEnum::isDistribuindo, StatusSolicitacaoEnum::isAguardandoLiberacao,
                StatusSolicitacaoEnum::isAguardandoAceite, StatusSolicitacaoEnum::isAceito,
                StatusSolicitacaoEnum::isEmAndamento, StatusSolicitacaoEnum::isFinalizado,
                StatusSolicitacaoEnum::isNaoAtendido, StatusSolicitacaoEnum::isCancelado);
        // With no ride stored, neither static check and none of the predicates may report a
        // status.
        SolicitacaoSetupObj semCorrida = SolicitacaoSetupObj.carregar(app);
        assertFalse(StatusSolicitacaoEnum.isSolicitacaoAtiva(app));
        assertFalse(StatusSolicitacaoEnum.isSolicitacaoAceita(app));
        for (Predicate<SolicitacaoSetupObj> check : checks) assertFalse(check.test(semCorrida));

        for (StatusSolicitacaoEnum s : StatusSolicitacaoEnum.values()) {
            // The record is left null so only the status drives the checks.
            SolicitacaoSetupObj sol = corrida(s.getData(), null);
            // A status counts as active when its code is one of P, D, G, A or E, and as accepted
            // only for A or E.
            assertEquals(s.name(), "PDGAE".contains(s.getData()), StatusSolicitacaoEnum.isSolicitacaoAtiva(app));
            assertEquals(s.name(), "AE".contains(s.getData()), StatusSolicitacaoEnum.isSolicitacaoAceita(app));
            // Because the predicates follow the enum order, only the one at the constant's ordinal
            // may pass. For ordinal 4, only isAceito is true and the other eight are false.
            for (int i = 0; i < checks.size(); i++) {
                assertEquals(s.name() + " " + i, i == s.ordinal(), checks.get(i).test(sol));
            }
        }
    }

    @Test
    public void proximoRegistroDoTaxista() {
        Estado.limpar();
        // With nothing stored, the driver's first record is C.
        assertEquals("C", RegistroCorridaEnum.getProximoRegistroTaxista(SolicitacaoSetupObj.carregar(app)));
        // status, record, next; "P" (passenger's mark) before ("A") and after ("E") the driver starts.
        String[][] casos = {{"A", "C", "E"}, {"E", "E", "S"}, {"E", "S", null}, {"A", "P", "E"}, {"E", "P", "S"}};
        // Each row gives status, stored record and expected next record, and the stored record
        // labels a failing row. The row with E and S expects null, since no record follows S.
        for (String[] c : casos) {
            assertEquals(c[1], c[2], RegistroCorridaEnum.getProximoRegistroTaxista(corrida(c[0], c[1])));
        }
    }

    /**
     * Sets only tipo_bandeira on the client's brand configuration, and this is what ENTRAR's label
     * is chosen by.
     */
    private void bandeira(String tipo) {
        ClienteSetupObj.carregar(app).setConfiguracaoBandeira(new Gson().fromJson(
                "{\"tipo_bandeira\":\"" + tipo + "\"}", BandeiraConfiguracaoObj.BandeiraConfiguracaoJson.class));
    }

    @Test
    public void rotulosDoBotaoPrincipalEEntrarPorTipoDeBandeira() {
        Estado.limpar();
        for (StatusMainButtonEnum b : StatusMainButtonEnum.values()) {
            String n = b.name();
            // The resource name keeps the constant's first letter and lowercases the rest, so
            // ENTRAR maps to mainbuttonEntrar. This loop runs before any brand type is set.
            String nome = "mainbutton" + n.charAt(0) + n.substring(1).toLowerCase();
            assertEquals(nome, app.getResources().getIdentifier(nome, "string", app.getPackageName()), b.getText(app));
        }
        bandeira("M");
        assertEquals(R.string.mainbuttonEntrarMoto, StatusMainButtonEnum.ENTRAR.getText(app));
        bandeira("E");
        assertEquals(R.string.mainbuttonEntrarCarro, StatusMainButtonEnum.ENTRAR.getText(app));
    }

    @Test
    public void etiquetasDeMensagemECodigosDeSexoETaxi() {
        Estado.limpar();
        // Indexed by ordinal, so each constant's ID, turned to a string, must look up the tag in
        // its own slot. An unknown ID such as x gives an empty string.
        String[] tags = {"(GG)", "(C)", "(T)", "(GR)", "(GB)", "(GE)"};
        for (TipoMensagemEnum t : TipoMensagemEnum.values()) {
            assertEquals(tags[t.ordinal()], TipoMensagemEnum.getStringFromID(String.valueOf(t.getID())));
        }
        assertEquals("", TipoMensagemEnum.getStringFromID("x"));

        assertTrue(SexoEnum.isFeminino("feminino"));
        // Codes are matched regardless of case: lowercase m and uppercase F both resolve, and the
        // full word feminino is accepted too.
        assertEquals("Masculino", SexoEnum.getDescription(app, "m"));
        assertEquals("Feminino", SexoEnum.getDescription(app, "F"));

        assertEquals("Livre", StatusTaxiEnum.getText("L", app));
        assertEquals("Ocupado", StatusTaxiEnum.getText("O", app));
        // A null status yields an empty string rather than an exception.
        assertEquals("", StatusTaxiEnum.getText(null, app));
    }
}
