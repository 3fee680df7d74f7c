/*
 * Defines a response type with no fields, so its instances hold no data.
 */
package com.app.model.response;

public class RecordMsgReadResponse {
}
