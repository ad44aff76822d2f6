/*
 * Carries a passenger account request and its LoginJson reply. The profile fields (email, senha,
 * telefone, nome, login, senha_atual, cpf) live in a TratarPassageiroCliente created with the
 * object. The outer getters and setters just forward to it, so writing through the outer object or
 * through getCliente changes the same values. The tokens and versao sit on the outer object. op,
 * user_id, smsCode and cliente are transient, so serializers that honor that modifier leave them
 * out.
 */
package br.com.obmebex.passenger.drivermachine.obj.json;

import br.com.obmebex.passenger.drivermachine.obj.DefaultObj;

public class TratarPassageiroObj extends DefaultObj{

	private LoginJson response;
	/**
	 * Created once per object and never replaced, since there is no setter. Every forwarding
	 * accessor below works on this same instance, and getCliente hands out this live instance.
	 */
	private transient TratarPassageiroCliente cliente = new TratarPassageiroCliente();
	private String txm_sms_token;
	private String fb_access_token;
	private transient String op;
	private transient String user_id;
	private String versao;
	private transient String smsCode;
	
	/**
	 * Keep this value unchanged if previously serialized instances must still be read back after
	 * fields change.
	 */
	private static final long serialVersionUID = 5852489845662378873L;
	
    public void setFbAccessToken(String fb_access_token) {
            this.fb_access_token = fb_access_token;
    }
    
    public String getFb_access_token() {
            return fb_access_token;
    }
    
    public String getTxm_sms_token(){
        return txm_sms_token;
    }
    
    public void setTxm_sms_token(String txm_sms_token){
        this.txm_sms_token = txm_sms_token;
    }
	
	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public LoginJson getResponse() {
		return response;
	}

	public void setResponse(LoginJson response) {
		this.response = response;
	}

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    
    public TratarPassageiroCliente getCliente() {
        return cliente;
    }

    public String getTelefone() {
        return cliente.getTelefone();
    }

    public void setTelefone(String telefone) {
        this.cliente.setTelefone(telefone);
    }

    /**
     * Forwards to the client's nome field; only the accessors carry the nome_razao name.
     */
    public String getNome_razao() {
        return cliente.getNome_razao();
    }

    public void setNome_razao(String nome_razao) {
        this.cliente.setNome_razao(nome_razao);
    }

    public String getSenha() {
        return cliente.getSenha();
    }

    public void setSenha(String senha) {
        this.cliente.setSenha(senha);
    }

    public String getEmail() {
        return cliente.getEmail();
    }

    public void setEmail(String email) {
        this.cliente.setEmail(email);
    }

    public String getLogin() {
        return cliente.getLogin();
    }

    public void setLogin(String login) {
        this.cliente.setLogin(login);
    }

    public String getSenha_atual() {
        return cliente.getSenha_atual();
    }

    public void setSenha_atual(String senha_atual) {
        this.cliente.setSenha_atual(senha_atual);
    }

    /**
     * An inner class, so each instance holds a reference to the TratarPassageiroObj that created
     * it. Here it is reached through getCliente.
     */
    public class TratarPassageiroCliente{
    	
        private String email;
        private String senha;
        private String telefone;
        private String nome;
        private String login;
        private String senha_atual;
        private String cpf;

		public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSenha() {
            return senha;
        }

        public void setSenha(String senha) {
            this.senha = senha;
        }

        public String getTelefone() {
            return telefone;
        }

        public void setTelefone(String telefone) {
            this.telefone = telefone;
        }

        public String getNome_razao() {
            return nome;
        }

        public void setNome_razao(String nomeRazao) {
            this.nome = nomeRazao;
        }
        
        public String getLogin() {
            return login;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public String getSenha_atual() {
            return senha_atual;
        }

        public void setSenha_atual(String senha_atual) {
            this.senha_atual = senha_atual;
        }

		public String getCpf() {
			return cpf;
		}

		public void setCpf(String cpf) {
			this.cpf = cpf;
		}
    }
    
    /**
     * op is transient like user_id and smsCode, so serializers that honor the modifier keep it
     * only in memory.
     */
    public void setOp(String operacao){
    	this.op = operacao;
    }
    public String getOp(){
    	return op;
    }

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getSmsCode() {
		return smsCode;
	}

	/**
	 * Forwards to cliente like the other profile accessors, even though it is declared after the
	 * inner class.
	 */
	public String getCpf() {
		return cliente.getCpf();
	}

	public void setCpf(String cpf) {
		cliente.setCpf(cpf);
	}
	    
}
