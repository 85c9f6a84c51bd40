/*
 * Empty model type: it declares no fields or behaviour beyond those of Object.
 */
package com.quarizo.network.model;

public class PuzzleComment {
}
