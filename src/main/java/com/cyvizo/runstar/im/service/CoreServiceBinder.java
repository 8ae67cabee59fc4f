/*
 * AIDL stub handed to bound clients: sendCommand only stores its text as the service's current
 * tag, and getServiceStatus forwards getStatus.
 */
package com.cyvizo.runstar.im.service;

import com.cyvizo.runstar.im.service.aidl.ICoreService;

class CoreServiceBinder extends ICoreService.Stub {
    final CoreService service;

    CoreServiceBinder(CoreService service) {
        super();
        this.service = service;
    }

    @Override
    public void sendCommand(String CommandText) {
        service.setCurrentTag(CommandText);
    }

    @Override
    public int getServiceStatus() {
        return service.getStatus();
    }
}
