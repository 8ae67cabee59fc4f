package com.cyvizo.runstar.im.entity;

import java.io.Serializable;

/**
 * One member of a multi-user chat room, as listed by a room-user reply.
 */
public class MUCRoomUser implements Serializable {
	private static final long serialVersionUID = 1L;
}
