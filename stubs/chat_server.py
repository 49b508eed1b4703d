"""Stand-in for the Groq chat-completions API (a language model can't be had here).

POST /chat/completions answers in the OpenAI shape with a reply computed from the request:
it names the last user message and how many messages came. Usage: python3 chat_server.py [port]
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/chat/completions" or not self.headers.get("Authorization", "").startswith("Bearer "):
            self.send_error(404 if self.path != "/chat/completions" else 401)
            return
        request = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        messages = request["messages"]
        last = next((m["content"] for m in reversed(messages) if m["role"] == "user"), "")
        reply = f"Вы написали: «{last}». Сообщений в разговоре: {len(messages)}."
        body = json.dumps({"model": request["model"], "choices": [
            {"index": 0, "message": {"role": "assistant", "content": reply}, "finish_reason": "stop"}]}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8091), Handler).serve_forever()
