/*
 * Carries no fields; the tests pass a fresh instance to pay.
 */
package com.data.datasdk.modle;

public class DGPayParams {
}
