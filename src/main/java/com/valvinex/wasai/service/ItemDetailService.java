package com.valvinex.wasai.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvinex.wasai.Entity.EvaluationEntity;

public class ItemDetailService {
	/**
	 * The shop url and platform of the first of the comma-joined item ids, or null.
	 */
	public EvaluationEntity getItemDetail(String itemIds) {
		return ApiClient.get("itemDetail", ApiClient.params("itemIds", itemIds), new TypeReference<EvaluationEntity>() {});
	}
}
