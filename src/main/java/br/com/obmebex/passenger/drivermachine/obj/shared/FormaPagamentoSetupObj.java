/*
 * Holds the passenger's chosen payment setup as one cached instance: payment type, category,
 * voucher fields, card, discount and coupon. carregar builds it once from shared preferences,
 * turning the stored type and category ids back into objects through ClienteSetupObj; salvar
 * persists only the type id, the category id and the four voucher strings, so card, discount and
 * coupon live in memory only. apagar resets everything to the client defaults and saves at once.
 */
package br.com.obmebex.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.obmebex.passenger.drivermachine.obj.json.CategoriaObj;
import br.com.obmebex.passenger.drivermachine.obj.json.ResgatarCupomObj;
import br.com.obmebex.passenger.drivermachine.obj.json.TipoPagamentoObj;

public class FormaPagamentoSetupObj {

    private static FormaPagamentoSetupObj instance = null;

    private TipoPagamentoObj tipoPagamento ; //dinheiro , credito, ticket, e-ticket
    private TipoPagamentoObj.DescontoObj desconto;
    private ResgatarCupomObj.ResgatarCupomJson cupom;
    private String bandeira_voucher_id;
    private String serie;
    private String numero;
    private String bandeira_name;
    private ClienteCartoesObj.CartaoObj cartaoObj;
    private CategoriaObj categoria;

    private FormaPagamentoSetupObj(){

    }


    public void salvar(Context context){

        final SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit();

        // Writing null removes the key, so a later carregar reads its null default and passes null
        // to the type lookup.
        if(tipoPagamento != null) {
            editor.putString("FormaPagamentoSetupObj_tipoPagamento", tipoPagamento.getTipo());
        }else{
            editor.putString("FormaPagamentoSetupObj_tipoPagamento", null);
        }

        // A null voucher string also removes its key; carregar then restores it as an empty
        // string.
        editor.putString("FormaPagamentoSetupObj_bandeira_voucher_id",bandeira_voucher_id);
        editor.putString("FormaPagamentoSetupObj_serie",serie);
        editor.putString("FormaPagamentoSetupObj_numero",numero);
        editor.putString("FormaPagamentoSetupObj_bandeira_name",bandeira_name);

        // A null category removes the saved id, so a cleared category stays cleared.
        editor.putString("FormaPagamentoSetupObj_categoria", categoria != null ? categoria.getId() : null);

        editor.commit();

    }

    public static FormaPagamentoSetupObj carregar(Context context){
        // Built only once; after that the stored instance is returned as is, so values changed but
        // not saved stay in memory for the rest of the process.
        if(instance == null){
            instance = new FormaPagamentoSetupObj();

            SharedPreferences pref = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            instance.bandeira_voucher_id = pref.getString("FormaPagamentoSetupObj_bandeira_voucher_id", "");
            instance.serie = pref.getString("FormaPagamentoSetupObj_serie", "");
            instance.numero = pref.getString("FormaPagamentoSetupObj_numero", "");
            instance.bandeira_name = pref.getString("FormaPagamentoSetupObj_bandeira_name", "");

            // Only ids are stored, so the full type and category objects come from
            // ClienteSetupObj; whatever its lookups return for an unknown or null id becomes the
            // loaded value.
            ClienteSetupObj clienteSetupObj = ClienteSetupObj.carregar(context);

            String tipo = pref.getString("FormaPagamentoSetupObj_tipoPagamento", null);

            TipoPagamentoObj tipoPagamento = clienteSetupObj.getTipoPagamento(tipo);
            instance.setTipoPagamento(tipoPagamento);

            String categoriaID = pref.getString("FormaPagamentoSetupObj_categoria", null);

            CategoriaObj categoria = clienteSetupObj.getCategoria(categoriaID);
            instance.setCategoria(categoria);
        }

        return instance;
    }

    /**
     * Resets to the client's default type and category and the main card, blanks the voucher
     * fields, drops the coupon and saves; setTipoPagamento also drops any discount. The card and
     * coupon are not written by salvar, so only the other fields reach storage.
     */
    public void apagar(Context context){

        ClienteSetupObj clienteSetupObj = ClienteSetupObj.carregar(context);
        ClienteCartoesObj clienteCartoesObj = ClienteCartoesObj.getInstance(context);

        setTipoPagamento(clienteSetupObj.getTipoPagamentoDefault());
        setCategoria(clienteSetupObj.getCategoriaDefault());
        setCartaoObj(clienteCartoesObj.getCartaoPrincipal());

        setBandeira_voucher_id("");
        setSerie("");
        setNumero("");
        setBandeira_name("");
        setCupom(null);

        salvar(context);

    }

    public TipoPagamentoObj getTipoPagamento() {
        return tipoPagamento;
    }

    public String getBandeira_voucher_id() {
        return bandeira_voucher_id;
    }

    public void setBandeira_voucher_id(String bandeira_voucher_id) {
        this.bandeira_voucher_id = bandeira_voucher_id;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getBandeira_name() {
        return bandeira_name;
    }

    public void setBandeira_name(String bandeira_name) {
        this.bandeira_name = bandeira_name;
    }

    /**
     * Each of these checks calls isTipo on the current type, so tipoPagamento must be non-null
     * first; a null type throws NullPointerException.
     */
    public boolean isDinheiro() {

        return tipoPagamento.isTipo(TipoPagamentoObj.DINHEIRO);
    }

    public boolean isCredito() {
        return tipoPagamento.isTipo(TipoPagamentoObj.CREDITO);
    }

    public boolean isDebito() {
        return tipoPagamento.isTipo(TipoPagamentoObj.DEBITO);
    }

    public boolean isETicket() {
        return tipoPagamento.isTipo(TipoPagamentoObj.E_TICKET);
    }

    public boolean isVoucher() {
        return tipoPagamento.isTipo(TipoPagamentoObj.VOUCHER);
    }

    public boolean isCartaoApp() {
        return tipoPagamento.isTipo(TipoPagamentoObj.CARTAO_APP);
    }

    /**
     * A discount belongs to the type it was chosen with, so changing the type clears it; call
     * setDesconto after this, never before.
     */
    public void setTipoPagamento(TipoPagamentoObj tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
        this.desconto = null;
    }

    public ClienteCartoesObj.CartaoObj getCartao() {
        return cartaoObj;
    }

    /**
     * The card is kept only in memory; carregar leaves it null until apagar or a caller sets it.
     */
    public void setCartaoObj(ClienteCartoesObj.CartaoObj cartaoObj) {
        this.cartaoObj = cartaoObj;
    }

    public TipoPagamentoObj.DescontoObj getDesconto() {
        return desconto;
    }

    public void setDesconto(TipoPagamentoObj.DescontoObj desconto) {
        this.desconto = desconto;
    }

    public ResgatarCupomObj.ResgatarCupomJson getCupom() {
        return cupom;
    }

    public void setCupom(ResgatarCupomObj.ResgatarCupomJson cupom) {
        this.cupom = cupom;
    }

    public CategoriaObj getCategoria() {
        return categoria;
    }

    public void setCategoria(CategoriaObj categoria) {
        this.categoria = categoria;
    }

}
