package com.cyvizo.runstar.im.service;

/**
 * Runs start on the service's single executor thread.
 */
class StartServiceTask implements Runnable {
    final CoreService service;

    StartServiceTask(CoreService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.start();
    }
}
