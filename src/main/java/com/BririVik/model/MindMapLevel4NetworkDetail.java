/*
 * Serializable network detail pairing a network id and name with an enterprise id and image path.
 */
package com.BririVik.model;

import java.io.Serializable;

public class MindMapLevel4NetworkDetail implements Serializable {
	public static final long serialVersionUID = 1L;
	public String networkId;
	public String networkName;
	public String enterpriseId;
	public String imagePath;
}
