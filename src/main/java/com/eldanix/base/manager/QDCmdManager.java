/*
 * Tracks outgoing requests by command order and dispatches incoming responses to a chain of
 * registered processors. addRequest timestamps and stores a request, socket events mark it sent
 * (2) or failed (3), and a matching response marks it 4. A single scheduler thread runs
 * checkRunnable once a second. Each pass removes entries with status 0, 3 or 4, and offers
 * requests in any other status to the processor chain once 20 seconds have passed, then removes
 * them. process also records when the last response arrived, and the login heartbeat reads that
 * time through LastCmdTimeGetter.
 */
package com.eldanix.base.manager;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.interfaces.QICmdProcess;
import com.eldanix.base.interfaces.QIEventListener;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.model.QDCheckData;
import com.eldanix.base.util.QDLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QDCmdManager extends QDBaseManager implements QICmdProcess, QIEventListener, QDLoginManager.LastCmdTimeGetter {

    public static final String TAG = "QDCmdManager";

    /**
     * Keyed by command order, so adding a request whose order is already tracked replaces the
     * earlier entry. The concurrent map lets the scheduler thread remove entries while other
     * threads add and update them.
     */
    private Map<Integer, QDCheckData> requestMap = new ConcurrentHashMap<>();
    /**
     * Holds processors in registration order; in both process and the timeout listener, the first
     * processor that returns true stops the dispatch.
     */
    private LinkedList<QICmdProcess> processes = new LinkedList<>();
    private long lastCmdTime;


    /**
     * Gives a timed-out request to each processor in turn until one claims it. For example,
     * QDLoginManager answers a timed-out login request (code 5) with a login-timeout callback.
     */
    private DataOutTimeListener outTime = new DataOutTimeListener() {
        @Override
        public void onOutTime(QDCheckData data) {
            if (!(data instanceof QDRequest)) {
                return;
            }
            QDRequest request = (QDRequest) data;

            Iterator<QICmdProcess> iterator = processes.iterator();
            while (iterator.hasNext()) {
                QICmdProcess process = iterator.next();
                if (process.process(request)) {
                    return;
                }
            }
        }


    };
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (requestMap.size() == 0)
                return;


            // Iterates over a snapshot so entries can be removed from requestMap inside the loop
            // without disturbing the iteration.
            Map<Integer, QDCheckData> tempMap = new HashMap<Integer, QDCheckData>();
            tempMap.putAll(requestMap);

            Collection<QDCheckData> collection = tempMap.values();
            for (QDCheckData data : collection) {
                long now = System.currentTimeMillis();

                if (!(data instanceof QDRequest)) {
                    return;
                }


                QDRequest request = (QDRequest) data;
                // still pending: drop it only once it has timed out
                if (request.getStatus() != 4
                        && request.getStatus() != 3
                        && request.getStatus() != 0) {
                    // The time comes from addRequest. A request added at 1000 ms that is still
                    // pending is timed out on the first pass at or after 21000 ms, and passes run
                    // about one second apart.
                    if ((now - data.getTime()) >= 20000) {
                        try {
                            // Exceptions thrown by a processor are logged here because an
                            // exception escaping the task would cancel every later run scheduled
                            // with scheduleAtFixedRate.
                            outTime.onOutTime(data);
                        } catch (Exception e) {
                            QDLog.e(TAG, "" + request.toString(), e);
                        }
                        requestMap.remove(request.getCmdOrder());
                    }
                    continue;
                }
                // Requests with status 0, 3 or 4 are removed on the next pass without being
                // reported as timed out.
                requestMap.remove(request.getCmdOrder());
            }
        }
    };
    private ScheduledExecutorService checkThread = Executors.newScheduledThreadPool(1);

    public QDCmdManager(QIServiceListener serviceListener) {
        super(serviceListener, null);
        // The first check runs immediately and then repeats every second on the single scheduler
        // thread.
        checkThread.scheduleAtFixedRate(checkRunnable, 0, 1, TimeUnit.SECONDS);
    }

    public void reset() {
        requestMap.clear();
    }

    public void exit() {
        reset();
        // A shut-down executor cannot be restarted, so this instance stops checking timeouts for
        // good once exit has run.
        checkThread.shutdownNow();
        checkThread = null;
    }

    public void addResponse(QICmdProcess cmdProcess) {
        // A processor that is already registered is not added again, so it keeps its original
        // place in the dispatch order.
        if (!processes.contains(cmdProcess)) {
            processes.addLast(cmdProcess);
        }
    }

    public void addRequest(QDRequest request) {
        // Sets the timestamp that the 20-second timeout check measures from.
        request.setTime(System.currentTimeMillis());
        requestMap.put(request.getCmdOrder(), request);
    }

    public void removeRequest(int cmdOrder) {
        requestMap.remove(cmdOrder);
    }

    @Override
    public void onCmdSendFailed(QDRequest request) {
        if (null == request)
            return;

        // The cast holds because addRequest is the only place that puts entries into the map, and
        // it only stores QDRequest objects. Status 3 makes the next pass drop the entry without a
        // timeout callback.
        QDRequest req = (QDRequest) requestMap.get(request.getCmdOrder());
        if (null != req) {
            req.setStatus(3);
        }
    }

    @Override
    public void onCmdSendOK(QDRequest request) {
        if (null == request)
            return;

        QDRequest req = (QDRequest) requestMap.get(request.getCmdOrder());
        if (null != req) {
            // Status 2 keeps the entry subject to the 20-second timeout until a matching response
            // sets status 4.
            req.setStatus(2);
        }
    }

    @Override
    public boolean process(QDBaseCommand cmd) {
        // Null commands and requests are refused with false, so only responses reach the chain.
        if (cmd == null || cmd instanceof QDRequest) {
            return false;
        }
        // Every response refreshes the time returned by getLastCmdTime, whether or not it matches
        // a tracked request.
        lastCmdTime = System.currentTimeMillis();

        QDResponse response = (QDResponse) cmd;

        QDRequest request = (QDRequest) requestMap.get(response.getCmdOrder());
        if (null != request) {
            // Status 4 makes the next check pass drop the entry without reporting a timeout.
            request.setStatus(4);
        }
        Iterator<QICmdProcess> iterator = processes.iterator();
        while (iterator.hasNext()) {
            // Each processor's exception is logged and dispatch moves on to the next processor.
            try {
                QICmdProcess next = iterator.next();
                if (next.process(response))
                    break;
            } catch (Exception e) {
                QDLog.e(TAG, "" + response.toString(), e);
            }
        }


        // Returns true even when no processor claimed the response.
        return true;
    }

    @Override
    public long getLastCmdTime() {
        return lastCmdTime;
    }


    public interface DataOutTimeListener {
        void onOutTime(QDCheckData data);
    }

}
