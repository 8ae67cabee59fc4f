package com.cyvizo.runstar.im.entity;

import java.io.Serializable;

/**
 * One location of a location-info reply.
 */
public class Location implements Serializable {
	private static final long serialVersionUID = 1L;
}
