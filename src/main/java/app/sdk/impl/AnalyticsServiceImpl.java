package app.sdk.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import app.crypto.registry.component.service.contract.ServiceContract;

@ServiceImpl
public class AnalyticsServiceImpl implements ServiceContract {

}
