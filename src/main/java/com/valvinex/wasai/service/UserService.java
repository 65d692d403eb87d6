package com.valvinex.wasai.service;

import com.fasterxml.jackson.core.type.TypeReference;

public class UserService {
	/**
	 * True only when the account exists and the password is its own.
	 */
	public boolean login(String account, String password) {
		Boolean ok = ApiClient.post("login", ApiClient.params("account", account, "password", password),
				new TypeReference<Boolean>() {});
		return ok != null && ok;
	}
}
