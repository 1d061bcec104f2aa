/*
 * Class marked @ServiceImpl that implements ServiceContract and declares no members.
 */
package app.sdk.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import app.registry.component.modules.ServiceContract;

@ServiceImpl
public class AnalyticsServiceImpl implements ServiceContract {

}
