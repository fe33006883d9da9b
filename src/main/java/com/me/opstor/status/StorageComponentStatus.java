/*
 * Tallies one status per call into a summary; a null status counts as "unknown", so two null calls
 * give unknown=2.
 */
package com.me.opstor.status;

import com.me.opstor.framework.component.StorageStatusSummary;

public class StorageComponentStatus {
	public int modelId;

	public StorageComponentStatus(int modelId) {
		this.modelId = modelId;
	}

	public void setComponentStatus(StorageStatusSummary summary, String status) {
		summary.statusCount.merge(status == null ? "unknown" : status, 1, Integer::sum);
	}
}
