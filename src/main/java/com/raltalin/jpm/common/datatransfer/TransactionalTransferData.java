package com.raltalin.jpm.common.datatransfer;

import java.io.Serializable;

/**
 * One part of a transfer: the transfer's id, where the part starts and its bytes. Handing a part
 * back to the server asks for the one after it; an empty part ends the data.
 */
public class TransactionalTransferData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private long offset;
	private byte[] data;

	public TransactionalTransferData(String id, long offset, byte[] data) {
		this.id = id;
		this.offset = offset;
		this.data = data;
	}

	public String getId() {
		return id;
	}

	public long getOffset() {
		return offset;
	}

	public byte[] getData() {
		return data;
	}
}
