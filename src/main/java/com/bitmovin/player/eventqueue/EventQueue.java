/*
 * Buffers player events and later hands them to one EventSink in queue order. enqueue appends,
 * enqueueFirst puts an event ahead of everything waiting, and dispatchAll drains the deque.
 */
package com.bitmovin.player.eventqueue;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.api.event.listener.EventListener;

import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

public class EventQueue {
  private static class EventEntry<U extends BitmovinPlayerEvent, T extends EventListener<U>> {
    private U event;

    public EventEntry(Class<T> clazz, U event) {
      this.event = event;
    }

    public U getEvent() {
      return event;
    }
  }

  private Deque<EventEntry> queue = new LinkedBlockingDeque<>();
  private EventSink listener;

  public EventQueue(EventSink listener) {
    this.listener = listener;
  }

  public <U extends BitmovinPlayerEvent, T extends EventListener<U>> void enqueue(Class<T> clazz, U event) {
    queue.add(new EventEntry<>(clazz, event));
  }

  public <U extends BitmovinPlayerEvent, T extends EventListener<U>> void enqueueFirst(Class<T> clazz, U event) {
    queue.addFirst(new EventEntry<>(clazz, event));
  }

  public void dispatchAll () {
    // Events enqueued by listeners during dispatch are delivered in this same call, since the loop
    // runs until the deque is empty.
    while (queue.peek() != null) {
      EventEntry eventEntry = queue.poll();
      listener.dispatch(eventEntry.getEvent());
    }
  }
}
