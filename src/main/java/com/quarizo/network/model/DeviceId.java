/*
 * Empty model type with no fields or methods of its own, only what Object provides.
 */
package com.quarizo.network.model;

public class DeviceId {
}
