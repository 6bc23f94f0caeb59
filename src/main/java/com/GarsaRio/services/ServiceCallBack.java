/*
 * Receives one request's outcome: the body on success, or a failure reason otherwise.
 */
package com.GarsaRio.services;

public interface ServiceCallBack
{
	void SuccessCallbak(String resp);

	void ErrorCallbak(String resp);
}
